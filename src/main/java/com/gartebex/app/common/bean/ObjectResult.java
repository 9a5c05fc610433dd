package com.gartebex.app.common.bean;

/**
 * Adds no members and behaves exactly as Result<T>.
 */
public class ObjectResult<T> extends Result<T> {

}
