/*
 * Generic callback contract for picker and dialog results: cancel, index, confirm with or without
 * a typed value, chosen data, and a selected time.
 */
package com.selnetix.zdxm.intef;

public interface IListener<T> {

    void onCancle();

    void onIndex(int pos);

    void onPass(int tag,String pos);

    void onConfig();

    void onConfig(T data);

    void onChoseData(String id,String data, String id1);

    void onChoseData(String id,String data);

    void showChoseData(String name,String id);

    void onChose(String data, String id, String id1);

    void onTimeSelect(String data);

}
