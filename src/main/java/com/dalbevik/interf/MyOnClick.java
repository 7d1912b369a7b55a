/*
 * Single-method callback that hands over a map from string keys to integer values.
 */
package com.dalbevik.interf;

import java.util.Map;

public interface MyOnClick {
    void getData(Map<String, Integer> data);
}
