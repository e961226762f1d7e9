package com.zenlevio.ask.entity;

import java.io.Serializable;

/**
 * Common base of the entities that Gson fills from the server's JSON.
 */
public class BaseEntity implements Serializable {
}
