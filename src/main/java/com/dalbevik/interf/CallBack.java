/*
 * Callback with two no-op default methods carrying totals such as price, deposit, count and
 * position.
 */
package com.dalbevik.interf;

//刚开始统计结束告知activity回掉接口
public interface CallBack {
    default void getTotal1(int price,int price2,int deposit,int num,int officeTypeId,String imageUrl,String stationType,int position) {}
    default void getTotal(int tag, int money, String type, int deposit, int num, int officeTypeId, int position) {}
}
