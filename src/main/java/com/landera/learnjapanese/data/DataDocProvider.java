/*
 * Builds and caches two static lists of article entries, each with an image resource, a title, a
 * date text and a URL. Each getter fills its own list on the first call and returns that same list
 * instance on every later call, so all callers share it and any change one caller makes is seen by
 * the others. The two getters fill separate fields, so they can be called in any order.
 */
package com.landera.learnjapanese.data;

import com.landera.learnjapanese.R;

import java.util.ArrayList;
import java.util.List;

public class DataDocProvider {
    /**
     * Returns ten entries in the order they are added, which is not sorted by their date field.
     */
    public static List<DataInfo> getDataInfoList() {
        // The list is null only before the first call; after that it is returned as is, without
        // being rebuilt.
        if (mDataInfoList != null) {
            return mDataInfoList;
        }

        // The field is assigned before the entries are added, so the cache check above passes on
        // every later call.
        mDataInfoList = new ArrayList<>();

        // Each entry is filled through its setters with an image resource, a title, a date text
        // and a link, and is then appended.
        DataInfo info1 = new DataInfo();
        info1.setImgId(R.drawable.doc_img1);
        info1.setTitle("“珍珠奶茶”用日语怎么说？");
        info1.setDate("2019-10-17");
        info1.setUrl("https://mp.weixin.qq.com/s/8DqGwh9jajUUGXCB7jcoXQ");
        mDataInfoList.add(info1);


        DataInfo info2 = new DataInfo();
        info2.setImgId(R.drawable.doc_img2);
        info2.setTitle("“嗖嘎”原来还有这种用法？");
        info2.setDate("2019-09-26");
        info2.setUrl("https://mp.weixin.qq.com/s/tjcUWAGjkF3b70Sa-2o2Nw");
        mDataInfoList.add(info2);


        DataInfo info3 = new DataInfo();
        info3.setImgId(R.drawable.doc_img3);
        info3.setTitle("“我太难了”用日语怎么说？");
        info3.setDate("2019-10-10");
        info3.setUrl("https://mp.weixin.qq.com/s/89ZiB_MVher016GlywhqOQ");
        mDataInfoList.add(info3);


        DataInfo info4 = new DataInfo();
        info4.setImgId(R.drawable.doc_img4);
        info4.setTitle("怒刷188条知乎问答，整理好了这份日语资料大全！");
        info4.setDate("2019-09-26");
        info4.setUrl("https://mp.weixin.qq.com/s/LAf3kUJIMnE2xWk349vizQ");
        mDataInfoList.add(info4);


        DataInfo info5 = new DataInfo();
        info5.setImgId(R.drawable.doc_img5);
        info5.setTitle("“背五十音图”，才是你日语差的真正原因！");
        info5.setDate("2019-08-29");
        info5.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488321&idx=4&sn=2594d3092944844b6a9d389ad3559583&chksm=976fa850a01821467a89fa5c03e32557f11c90a42561405263422deb247a1447ddc651b3b249&mpshare=1&scene=1&srcid=&sharer_sharetime=1571403237265&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mDataInfoList.add(info5);


        DataInfo info6 = new DataInfo();
        info6.setImgId(R.drawable.doc_img6);
        info6.setTitle("学习日语这么久，却不知你可能在第一步就错了！");
        info6.setDate("2019-08-22");
        info6.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488285&idx=2&sn=e6729269f4462f3db23d3540849f14d9&chksm=976fa80ca018211a1f511d4346815625239a99a218646d3da77478f987f2691b28ab61ee727d&mpshare=1&scene=1&srcid=&sharer_sharetime=1571403272210&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mDataInfoList.add(info6);


        DataInfo info7 = new DataInfo();
        // The last four entries reuse the images doc_img1 to doc_img4 instead of adding new
        // drawables.
        info7.setImgId(R.drawable.doc_img1);
        info7.setTitle("零基础学日语，需要做哪些准备？");
        info7.setDate("2019-09-19");
        info7.setUrl("https://mp.weixin.qq.com/s/S6SuU9PrRZBMq6msFFLcpA");
        mDataInfoList.add(info7);


        DataInfo info8 = new DataInfo();
        info8.setImgId(R.drawable.doc_img2);
        info8.setTitle("日语N5~N1到底代表了什么样的日语水平？");
        info8.setDate("2019-09-05");
        info8.setUrl("https://mp.weixin.qq.com/s/ExYsK1zTvrapxZHeQ2ERFw");
        mDataInfoList.add(info8);


        DataInfo info9 = new DataInfo();
        info9.setImgId(R.drawable.doc_img3);
        info9.setTitle("零基础初学日语，选什么教材比较好？");
        info9.setDate("2019-08-22");
        info9.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488285&idx=5&sn=e81338fe7c4efc55a7e09200194216b8&chksm=976fa80ca018211a39b720146edf46c387715155bb78f9665cff888f59525dcef7e7b40b89cb&mpshare=1&scene=1&srcid=&sharer_sharetime=1571403302293&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mDataInfoList.add(info9);


        DataInfo info10 = new DataInfo();
        info10.setImgId(R.drawable.doc_img4);
        info10.setTitle("超实用！五十音图如何牢记不忘？");
        info10.setDate("2019-08-15");
        info10.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488196&idx=2&sn=1e03c40613ddc6dbcefb8f032abbca82&chksm=976fa9d5a01820c342079ec63349d49d51186a1b11cc08f7a6d783e4eedc749cc6b0b35c7be4&mpshare=1&scene=1&srcid=&sharer_sharetime=1571403321226&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mDataInfoList.add(info10);

        return mDataInfoList;
    }

    /**
     * Returns three entries; the first has the same image, title, date and URL as the tenth entry
     * of getDataInfoList, but it is a separate object.
     */
    public static List<DataInfo> getJingXuanInfoList() {
        if (mJingXuanInfoList != null) {
            return mJingXuanInfoList;
        }

        // Like the other getter, this caches the list in its field before filling it, so later
        // calls return the same three entries.
        mJingXuanInfoList = new ArrayList<>();

        DataInfo info1 = new DataInfo();
        info1.setImgId(R.drawable.doc_img4);
        info1.setTitle("超实用！五十音图如何牢记不忘？");
        info1.setDate("2019-08-15");
        info1.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488196&idx=2&sn=1e03c40613ddc6dbcefb8f032abbca82&chksm=976fa9d5a01820c342079ec63349d49d51186a1b11cc08f7a6d783e4eedc749cc6b0b35c7be4&mpshare=1&scene=1&srcid=&sharer_sharetime=1571403321226&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mJingXuanInfoList.add(info1);


        DataInfo info2 = new DataInfo();
        info2.setImgId(R.drawable.doc_img7);
        info2.setTitle("无论你日语基础有多差，掌握这个方法就能开口说日语！");
        info2.setDate("2019-08-07");
        info2.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488159&idx=2&sn=932fc9f983f79febdb26e0c7474305d6&chksm=976fa98ea0182098ab7a3e65d7b54d021e1eb093d9e56a36c1e3491cabc3d2690e920cefb2da&mpshare=1&scene=1&srcid=&sharer_sharetime=1571403346014&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mJingXuanInfoList.add(info2);


        DataInfo info3 = new DataInfo();
        info3.setImgId(R.drawable.doc_img8);
        info3.setTitle("用日语代替英语，高考总分至少提升50+！");
        info3.setDate("2019-08-15");
        info3.setUrl("https://mp.weixin.qq.com/s?__biz=MzIwOTc1OTg3MA==&mid=2247488196&idx=3&sn=f8ba4b1534cf80c937b1f2fc7630b964&chksm=976fa9d5a01820c36e31549eb51e5a1db77ec42c2aac45d12008f122355b026198aed8b03002&mpshare=1&scene=1&srcid=&sharer_sharetime=1571404312723&sharer_shareid=YOUR_SHARER_ID&key=YOUR_KEY&ascene=1&uin=YOUR_UIN&devicetype=Windows+10&version=62060833&lang=zh_CN&pass_ticket=YOUR_PASS_TICKET");
        mJingXuanInfoList.add(info3);


        return mJingXuanInfoList;
    }

    /**
     * These static caches stay null until their own getter first runs, and from then on they are
     * shared by every caller.
     */
    private static List<DataInfo> mDataInfoList;
    private static List<DataInfo> mJingXuanInfoList;
}
