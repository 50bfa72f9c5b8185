/*
 * Pays for the PayData in the "data" extra through the Alipay SDK. onCreate shows the subject and
 * total, builds an order string and runs PayTask.pay on a worker thread. The result string comes
 * back through mHandler on the main thread, which sets the result text and shows a toast.
 */
package com.talvino.consumer.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talvino.consumer.R;
import com.talvino.consumer.activity.BaseActivity;
import com.talvino.consumer.domain.WinToast;
import com.talvino.consumer.model.PayData;

/**
 * 支付宝支付：支付 "data" 的金额，并告知是否支付成功
 */
public class AlipayActivity extends BaseActivity {

	private static final int SDK_PAY_FLAG = 1;
	private TextView tv_result;

	/**
	 * Created on the main thread, so handleMessage runs there and may update tv_result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				// resultStatus 9000 表示支付成功，其他都是未支付
				int res = ((String) msg.obj).contains("resultStatus={9000}")
						? R.string.alipay_paid : R.string.alipay_unpaid;
				tv_result.setText(res);
				WinToast.toast(AlipayActivity.this, res);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		final PayData data = (PayData) getIntent().getSerializableExtra("data");
		tv_result = (TextView) findViewById(R.id.tv_result);
		((TextView) findViewById(R.id.tv_subject)).setText(data.getSubject());
		((TextView) findViewById(R.id.tv_total)).setText(data.getTotal_fee());
		// Each value is quoted and the pairs are joined with &, for example
		// out_trade_no="A1"&subject="Apples"&total_fee="9.90".
		final String orderInfo = "out_trade_no=\"" + data.getOid() + "\"&subject=\""
				+ data.getSubject() + "\"&total_fee=\"" + data.getTotal_fee() + "\"";
		// 支付宝要求在子线程里调用 pay
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the payment flow returns its result string, which is why it
				// runs off the main thread.
				String result = new PayTask(AlipayActivity.this).pay(orderInfo, true);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}
}
