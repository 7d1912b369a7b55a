package com.dalbevik.interf;

//刚开始统计结束告知activity回掉接口
public interface CallBack {
    default void getTotal1(int onLine,int notEleventh,int leaveNotApproval,int leaveApproval,int hasLeft,String dayNotPay1,String dayNotClock,int meetingNotApproval) {}
    default void getTotal(int tag, int money, String type, int deposit, int num, int officeTypeId, int position) {}
}
