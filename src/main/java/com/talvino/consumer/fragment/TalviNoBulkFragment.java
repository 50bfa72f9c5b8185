/*
 * Fragment screen that inflates its layout in onCreateView, then in onActivityCreated looks up its
 * views, gives each clickable one a MyListener and starts two countdown clocks toward an end time
 * 4.8 hours ahead. MyListener switches on the clicked view's id and starts another activity,
 * adding a string extra for some targets so the receiving screen can tell the entry points apart.
 * The view lookups depend on onCreateView having already run, which the fragment lifecycle ensures
 * before onActivityCreated.
 */
package com.talvino.consumer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvino.consumer.R;
import com.talvino.consumer.activity.CustomDigitalClock;
import com.talvino.consumer.activity.TalviNoBulkGoodsActivity;
import com.talvino.consumer.activity.TalviNoBulkGroupClassification;
import com.talvino.consumer.activity.TalviNoSupplierHomePageActivity;
import com.talvino.consumer.activity.TalviNoSwitchAddressActivity;

public class TalviNoBulkFragment extends Fragment {


    private RelativeLayout rl_focus;
    private RelativeLayout rl_like;
    private RelativeLayout rl_liketwo;
    private ImageView iv_like;
    private ImageView iv_more;
    private ImageView iv_surrounding;
    private Button location;
    private CustomDigitalClock timeClock;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private CustomDigitalClock textView8;


    public TalviNoBulkFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing container still lets the layout's root parameters apply.
        return inflater.inflate(R.layout.fragment_a_bulk, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view built in onCreateView, so each id looked up below must exist
        // in fragment_a_bulk, or the following calls on the null result throw.
        location = (Button) getView().findViewById(R.id.location);
        button1 = (Button) getView().findViewById(R.id.button1);
        button2 = (Button) getView().findViewById(R.id.button2);
        button3 = (Button) getView().findViewById(R.id.button3);
        button4 = (Button) getView().findViewById(R.id.button4);
        button5 = (Button) getView().findViewById(R.id.button5);
        textView8= (CustomDigitalClock) getView().findViewById(R.id.textView8);
        iv_more = (ImageView) getView().findViewById(R.id.iv_more);
        rl_focus = (RelativeLayout) getView().findViewById(R.id.rl_focus);
        rl_like = (RelativeLayout) getView().findViewById(R.id.rl_like);
        rl_liketwo = (RelativeLayout) getView().findViewById(R.id.rl_liketwo);
        // MyListener keeps no state, so a separate instance per view acts the same as one shared
        // instance.
        rl_like.setOnClickListener(new MyListener());
        rl_liketwo.setOnClickListener(new MyListener());
        iv_more.setOnClickListener(new MyListener());
        rl_focus.setOnClickListener(new MyListener());
        button1.setOnClickListener(new MyListener());
        button2.setOnClickListener(new MyListener());
        button3.setOnClickListener(new MyListener());
        button4.setOnClickListener(new MyListener());
        button5.setOnClickListener(new MyListener());
        location.setOnClickListener(new MyListener());
        timeClock = (CustomDigitalClock) getView().findViewById(R.id.time);

        // The end time is now plus 17,280,000 ms, which is 4.8 hours. It is recomputed each time
        // onActivityCreated runs, so recreating the fragment restarts the countdown. The two
        // clocks read the time separately, so their end times may differ by a few milliseconds.
        timeClock.setEndTime(System.currentTimeMillis()+17280000);
        textView8.setEndTime(System.currentTimeMillis()+17280000);
    }


    public void refresh() {

    }


    /**
     * Non-static inner class, so its onClick can call the fragment's getActivity and
     * startActivity.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click whose view id has no case here does nothing.
            switch (v.getId()) {
                // Buttons 1 to 5 all open TalviNoBulkGroupClassification with a "volumeid" extra
                // equal to the button's number, passed as a String rather than an int.
                case R.id.button1:
                    Intent intent = new Intent(getActivity(), TalviNoBulkGroupClassification.class);
                    intent.putExtra("volumeid", "1");
                    startActivity(intent);
                    break;
                case R.id.button2:
                    Intent intent2 = new Intent(getActivity(), TalviNoBulkGroupClassification.class);
                    intent2.putExtra("volumeid", "2");
                    startActivity(intent2);
                    break;
                case R.id.button3:
                    Intent intent3 = new Intent(getActivity(), TalviNoBulkGroupClassification.class);
                    intent3.putExtra("volumeid", "3");
                    startActivity(intent3);
                    break;
                // rl_focus falls through to iv_more, so both open the same supplier page.
                case R.id.rl_focus:
                case R.id.iv_more:
                    startActivity(new Intent(getActivity(),TalviNoSupplierHomePageActivity.class ));
                    break;
                case R.id.location:
                    startActivity(new Intent(getActivity(), TalviNoSwitchAddressActivity.class));
                    break;
                case R.id.button4:
                    Intent intentc = new Intent(getActivity(), TalviNoBulkGroupClassification.class);
                    intentc.putExtra("volumeid", "4");
                    startActivity(intentc);
                    break;
                case R.id.button5:
                    Intent intentd = new Intent(getActivity(), TalviNoBulkGroupClassification.class);
                    intentd.putExtra("volumeid", "5");
                    startActivity(intentd);
                    break;

                case R.id.rl_like:
                    startActivity(new Intent(getActivity(), TalviNoBulkGoodsActivity.class));
                    break;
                // Opens the same activity as rl_like but adds a "type" extra of "1"; rl_like sends
                // no extra, so the receiving side gets null for that key.
                case R.id.rl_liketwo:
                    Intent intent4=new Intent(getActivity(), TalviNoBulkGoodsActivity.class);
                    intent4.putExtra("type","1");
                    startActivity(intent4);
                    break;
            }
        }
    }

}
