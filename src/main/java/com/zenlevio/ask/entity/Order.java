package com.zenlevio.ask.entity;

/**
 * Fields only, with no constructor or accessors. Being package-private, they are reachable only
 * within this package.
 */
public class Order {

	String orderNo;
	String project;
	String price;
	String name;
	String type;
	int state;
}
