/*
 * Turns result reports into deferred calls: onSuccess, onFail and onProgress each post a Runnable
 * to the handler from TaskManager.getInstance().getUiHandler(), and that Runnable calls the
 * matching OnUiThread hook. So the hook runs later on that handler's thread, not inside the
 * caller. Subclasses must implement onSuccessOnUiThread, while the failure and progress hooks do
 * nothing unless overridden.
 */
package com.example.lib.lib.callback;

import com.example.lib.lib.TaskManager;
import com.example.lib.lib.ZaErrorCode;

public abstract class PinResultCallBack {

	/**
	 * 请求失败回调
	 * @param code 错误码
	 * @param message 错误信息
	 */
	public void onFailOnUiThread(ZaErrorCode code, String message) {
        
    }


	/**
	 * 请求提交成功回调
	 */
	public abstract void onSuccessOnUiThread();



	/**
     * 请求提交进度回调
     * @param progress 进度
     */
	public void onProgressOnUiThread(int progress){};



	public void onSuccess() {
		TaskManager.getInstance().getUiHandler().post(new Runnable() {
			
			@Override
			public void run() {
				onSuccessOnUiThread();
			}
		});
	}


	/**
	 * The parameters are final so that the anonymous Runnable can capture them and pass them on
	 * when it runs.
	 */
	public void onFail(final ZaErrorCode code, final String message) {
		TaskManager.getInstance().getUiHandler().post(new Runnable() {

			@Override
			public void run() {
				onFailOnUiThread(code, message);
			}
		});
	}


	public void onProgress(final int progress) {
		TaskManager.getInstance().getUiHandler().post(new Runnable() {

			@Override
			public void run() {
				onProgressOnUiThread(progress);
				
			}
		});
	}

}
