/*
 * Pages through the questions of one Data11_GetUserSJDetail. For each entry of data11 it makes a
 * Fragment_exam_optional with that entry's index, the test's total_tms and whether answers are
 * shown. Each fragment reports the user's answer through a callback that writes it into the shared
 * data object, which getData returns to the caller.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralrebex.user.Bean.Data11.Data11_GetUserSJDetail;
import com.ralrebex.user.Fragment.Fragment_exam_optional;
import com.ralrebex.user.Interfaces.In_ReserveUserAnswer;

import java.util.List;

public class MyTestFragmentStatePagerAdapter extends FragmentStatePagerAdapter{
    private Data11_GetUserSJDetail data;
    private Context context;
    private boolean display_answer;
    private List<Fragment> fragments;
    public MyTestFragmentStatePagerAdapter(FragmentManager fm, Data11_GetUserSJDetail data, Context context, boolean display_answer){
        super(fm);
        this.data = data;
        this.context = context;
        this.display_answer = display_answer;
    }

    /**
     * Stores the answer on the question at that index and notifies the pager. Existing fragments
     * stay in place because getItemPosition is not overridden.
     */
    public void updateUserAnswer(int position,String useranswer){
        data.data11.get(position).user_answer = useranswer;
        notifyDataSetChanged();
    }
    public Data11_GetUserSJDetail getData(){
        return data;
    }
    @Override
    public int getCount() {
        // A null data object gives an empty pager.
        return data==null?0:data.data11.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment_exam_optional fragment = Fragment_exam_optional.newInstance(data.data11.get(position),position,data.total_tms,display_answer);
        // The callback routes the fragment's answer back into this adapter's data, so getData
        // returns the answers gathered so far.
        fragment.sendUserAnswer(new In_ReserveUserAnswer() {
            @Override
            public void sendUserAnswer(int position,String useranswer) {
                updateUserAnswer(position,useranswer);
            }
        });
        return fragment;
    }
}
