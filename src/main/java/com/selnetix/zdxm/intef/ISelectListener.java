/*
 * Gives every IListener callback an empty body. Callers subclass it and override only the
 * callbacks they use.
 */
package com.selnetix.zdxm.intef;

/**
 * 选择事件的空实现
 */
public class ISelectListener<T> implements IListener<T> {

    @Override
    public void onCancle() {

    }

    @Override
    public void onIndex(int data) {

    }

    @Override
    public void onPass(int tag,String pass) {

    }

    @Override
    public void onConfig() {

    }

    @Override
    public void onConfig(T data) {

    }

    /**
     * The parameter names differ from the interface's (id, data, id1). Arguments arrive by
     * position, so the first string is the interface's id, whatever it is called here.
     */
    @Override
    public void onChoseData(String time, String name,String phone) {

    }

    @Override
    public void onChoseData(String time, String userId) {

    }

    @Override
    public void showChoseData(String name,String id) {

    }

    @Override
    public void onChose(String options1, String options2, String options3) {

    }

    @Override
    public void onTimeSelect(String time) {

    }

}
