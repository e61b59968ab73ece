/*
 * A single int field, which reads 0 when the answer leaves it unset.
 */
package com.example.basebean.bean;

/** The answer to a like: the coins it earned (0 for none). */
public class MomontLike {
    public int addcoin;
}
