/*
 * bean is typed as Object, so a receiver must cast it to the gift type it expects.
 */
package com.example.basebean.bean;

/** A gift sent outside a live room, as the gift dialog hands it back: the gift that was sent. */
public class OutGiftWrap {
    public Object bean;

    public OutGiftWrap(Object bean) {
        this.bean = bean;
    }
}
