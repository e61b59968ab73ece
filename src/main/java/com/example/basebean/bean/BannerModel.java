package com.example.basebean.bean;

/**
 * A banner of the "me" page. The page keeps its list but shows none, so no field is read.
 */
public class BannerModel {
}
