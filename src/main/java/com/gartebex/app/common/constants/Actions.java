/*
 * Chinese display labels for the load, delete, submit, add, update and get-data actions.
 */
package com.gartebex.app.common.constants;

public interface Actions {
    String LOAD = "加载";
    String DELETE = "删除";
    String SUBMIT = "提交";
    String ADD = "添加";
    String UPDATE = "修改";
    String GET = "获取数据";
}
