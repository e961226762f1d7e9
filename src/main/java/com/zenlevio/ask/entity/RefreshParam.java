package com.zenlevio.ask.entity;

/**
 * 刷新事件参数
 */
public class RefreshParam {
	private boolean needRefresh;//是否需要刷新接口
	/**
	 * Untyped, so a receiver must cast it to the type the sender stored.
	 */
	private Object datas;//获取数据
	/**
	 * Defaults to 0 until setNextId is called.
	 */
	private int nextId;//下一页id
	public Object getDatas() {
		return datas;
	}
	public void setDatas(Object datas) {
		this.datas = datas;
	}
	public int getNextId() {
		return nextId;
	}
	public void setNextId(int nextId) {
		this.nextId = nextId;
	}
	public boolean isNeedRefresh() {
		return needRefresh;
	}
	public void setNeedRefresh(boolean needRefresh) {
		this.needRefresh = needRefresh;
	}
	
	
}
