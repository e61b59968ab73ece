/*
 * Plain public fields; BaseReposity.unwrap checks code and takes data.
 */
package com.galmeto.base.service;

/**
 * The server's answer envelope: code 200 carries data, any other code a message.
 */
public class BaseResult<T> {
    public int code;
    public String msg;
    public T data;
}
