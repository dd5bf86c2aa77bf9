/*
 * Limits an EditText by weighted length rather than character count: characters from space to 'z'
 * count 1 and every other character counts 2. On each change it rescans the field and cuts the
 * text just before the first character that pushes the total past the limit. It then keeps the
 * cursor inside the shorter text and reports the cursor position to an optional listener.
 */
package com.selnetix.zdxm.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

/**
 * 输入长度控制类
 */
public class MyTextWatcher implements TextWatcher{
    /**
     * 允许输入的最大长度（半角字符计1，其余字符计2）
     */
    private int mAsciiLength = -1;
    /**
     * 输入框
     */
    private EditText myEditText;
    private TextChangListener textChangListener;

    public MyTextWatcher(EditText editText, int asciiLength) {
        myEditText = editText;
        mAsciiLength = asciiLength;
    }
    public MyTextWatcher(EditText editText, int asciiLength,TextChangListener textChangListener) {
        myEditText = editText;
        mAsciiLength = asciiLength;
        this.textChangListener = textChangListener;
    }
    /**
     * 输入字符之前
     * @param s
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        Log.d(GSYVideoBaseManager.TAG,";;beforeTextChanged  s:"+s+"start:"+start+"after:"+after+"count:"+count);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        Log.d(GSYVideoBaseManager.TAG,";;onTextChanged  s:"+s+"start:"+start+"before:"+before+"count:"+count);
        // 准备好输入文本,和输入游标位置
        if(myEditText == null || mAsciiLength <= 0) {
            return ;
        }
        Editable editable = myEditText.getText();
        String newStr = editable.toString();
        int newTextLength = newStr.length();
        //如果已经大于了规定大小,裁剪到比规定大小多一个字符,下面的计数仍会超出并裁剪
        if(newTextLength > mAsciiLength) {
            newStr = newStr.substring(0, mAsciiLength + 1);
        }
        int selEndIndex = Selection.getSelectionEnd(editable);
        char c;
        int newTextLenght = 0;
        for (int i = 0; i < newStr.length(); i++) {
            c = newStr.charAt(i);
            if (c >= ' ' && c <= 'z') {
                // 字母, 数字, 半角字符
                newTextLenght = newTextLenght + 1;
            } else {
                // 全角字符（中文，日韩文）
                newTextLenght = newTextLenght + 2;
            }
            // Example: with limit 5, "ab中文" counts 1, 2, 4, 6; the total passes 5 at i=3, so the
            // text becomes "ab中".
            if(newTextLenght > mAsciiLength) {
                // 计数大于,等待裁剪字符串
                newStr = newStr.substring(0,i);
                myEditText.setText(newStr);
                editable = myEditText.getText();
                int newLen = editable.length();
                // The old cursor end may lie past the shortened text, so it is clamped to the new
                // length.
                if(selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
                break;
            }else{
                if(textChangListener != null){
                    // Runs once for each character still within the limit; a cursor end of zero or
                    // less falls back to the text length.
                    textChangListener.changCount(selEndIndex>0?selEndIndex:myEditText.getText().length());
                }
            }
        }

    }
    /**
     * 输入后的最终回调
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        Log.d(GSYVideoBaseManager.TAG,";;afterTextChanged  s:"+s);
        int int_length = s.toString().trim().length();
    }
    public interface TextChangListener {

        /**
         * 输入内容改变时
         * @param count     当前光标位置，无光标时为文本长度
         */
        void changCount(int count);
    }
}
