/*
 * countNum is 0 until it is set, which reads the same as an empty result.
 */
package com.example.basebean.bean.common;

/** How many entries a list lookup found. */
public class CommonListResult {
    public int countNum;
}
