/*
 * Image addresses of one post, held as a Serializable model with a fixed serialVersionUID. The
 * list starts empty, not null.
 */
package com.sylavia.zhandroid.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条帖子的图片(九宫格)
 */
public class NineGridTestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    // 图片地址
    public List<String> urlList = new ArrayList<>();
}
