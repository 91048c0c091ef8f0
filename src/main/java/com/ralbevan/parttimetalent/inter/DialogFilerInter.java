package com.ralbevan.parttimetalent.inter;

public interface DialogFilerInter {
    //1有无经验，2年龄，3时间，4价格，5性别，6工作时间，7工作状态
    void callBack(String expreance,String ageStr,String timeType,String priceType,String sexType,String workTime,String workStatus);
}
