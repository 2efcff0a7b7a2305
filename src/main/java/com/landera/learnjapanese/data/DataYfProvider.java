/*
 * Builds, once per process, a list of five DataInfo entries, each with a drawable, a fixed title,
 * a formatted learner count and a page URL, and caches it in a static field. The first call does
 * the building. Every later call returns that same list and ignores its Context.
 */
package com.landera.learnjapanese.data;

import android.content.Context;
import android.content.res.Resources;

import com.landera.learnjapanese.R;

import java.util.ArrayList;
import java.util.List;

public class DataYfProvider {

    /**
     * Static and shared by all callers for the life of the process, so any change a caller makes
     * to the list or its entries is seen by every later caller.
     */
    private static List<DataInfo> mDataYfList;

    /**
     * The context is read only on the first call, to get the Resources used to format the counts.
     */
    public static List<DataInfo> getDataYfList(Context context) {
        if (mDataYfList != null) {
            return mDataYfList;
        }

        // The field is assigned before the entries are added. If a step below throws, the cached
        // list keeps only the entries added so far, and later calls return that shorter list.
        mDataYfList = new ArrayList<>();

        Resources resources = context.getResources();
        // The dataInfo variable is reused, but a new object is created for each entry, so entries
        // added earlier are not overwritten.
        DataInfo dataInfo = new DataInfo();
        dataInfo.setImgId(R.drawable.yf_img1);
        dataInfo.setTitle("标日初级课程（一）");
        // The number is passed as the format argument of R.string.learn_count_format. For example,
        // 4578 goes into that resource's placeholder, and the final text depends on the resource.
        dataInfo.setCount(resources.getString(R.string.learn_count_format, 4578));
        dataInfo.setUrl("https://mp.weixin.qq.com/mp/homepage?__biz=MjM5MDQ5NzkyMA==&hid=1&sn=ad4c5adda0e8b065b4a853c05f183976&uin=YOUR_UIN&key=YOUR_KEY&devicetype=Windows+10&version=62060833&lang=zh_CN&ascene=1&pass_ticket=YOUR_PASS_TICKET");
        mDataYfList.add(dataInfo);

        dataInfo = new DataInfo();
        dataInfo.setImgId(R.drawable.yf_img2);
        dataInfo.setTitle("标日初级课程（二）");
        dataInfo.setCount(resources.getString(R.string.learn_count_format, 5568));
        dataInfo.setUrl("https://mp.weixin.qq.com/mp/homepage?__biz=MjM5MDQ5NzkyMA==&hid=2&sn=4c4235877a335717e128ade4457f49ce&uin=YOUR_UIN&key=YOUR_KEY&devicetype=Windows+10&version=62060833&lang=zh_CN&ascene=1&pass_ticket=YOUR_PASS_TICKET");
        mDataYfList.add(dataInfo);

        dataInfo = new DataInfo();
        dataInfo.setImgId(R.drawable.yf_img3);
        dataInfo.setTitle("标日中级课程（一）");
        dataInfo.setCount(resources.getString(R.string.learn_count_format, 5890));
        dataInfo.setUrl("https://mp.weixin.qq.com/mp/homepage?__biz=MjM5MDQ5NzkyMA==&hid=3&sn=cdb131a564fc3be5694690e6c1fa490b&uin=YOUR_UIN&key=YOUR_KEY&devicetype=Windows+10&version=62060833&lang=zh_CN&ascene=1&pass_ticket=YOUR_PASS_TICKET");
        mDataYfList.add(dataInfo);

        dataInfo = new DataInfo();
        dataInfo.setImgId(R.drawable.yf_img4);
        dataInfo.setTitle("标日中级课程（二）");
        dataInfo.setCount(resources.getString(R.string.learn_count_format, 6566));
        dataInfo.setUrl("https://mp.weixin.qq.com/mp/homepage?__biz=MjM5MDQ5NzkyMA==&hid=4&sn=6236fcb540051531f24c04990828c1b5&uin=YOUR_UIN&key=YOUR_KEY&devicetype=Windows+10&version=62060833&lang=zh_CN&ascene=1&pass_ticket=YOUR_PASS_TICKET");
        mDataYfList.add(dataInfo);

        dataInfo = new DataInfo();
        dataInfo.setImgId(R.drawable.yf_img5);
        dataInfo.setTitle("标日中级课程（三）");
        dataInfo.setCount(resources.getString(R.string.learn_count_format, 6888));
        dataInfo.setUrl("https://mp.weixin.qq.com/mp/homepage?__biz=MjM5MDQ5NzkyMA==&hid=5&sn=73dc79ebc89d3347156f26495cf8a9c1&uin=YOUR_UIN&key=YOUR_KEY&devicetype=Windows+10&version=62060833&lang=zh_CN&ascene=1&pass_ticket=YOUR_PASS_TICKET");
        mDataYfList.add(dataInfo);

        // The returned list is the cached one, not a copy.
        return mDataYfList;
    }

}
