package com.landera.learnjapanese.ljb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.android.utils.util.FileUtil;
import com.dordevio.android.lib.base.fragment.BaseFragment;
import com.landera.learnjapanese.R;

/**
 * The 翻译 tab: a Chinese or Japanese phrase typed in the box is looked up among the sentences of
 * data.db, and the sentence is shown with its counterpart.
 */
public class FanyiFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEtPhrase;
    private TextView mTvResult;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fanyi;
    }

    @Override
    protected void initView(View view) {
        mEtPhrase = view.findViewById(R.id.fanyi_phrase);
        mTvResult = view.findViewById(R.id.fanyi_result);
        setViewClickListener(view.findViewById(R.id.fanyi_button), this);
    }

    @Override
    public void onClick(View v) {
        String phrase = mEtPhrase.getText().toString().trim();
        if (TextUtils.isEmpty(phrase)) {
            mTvResult.setText(R.string.fanyi_empty);
            return;
        }

        String[] pair = findSentence(getContext(), phrase);
        if (pair == null) {
            mTvResult.setText(R.string.fanyi_no_match);
            return;
        }
        // The counterpart is the other language of the matched sentence.
        String counterpart = phrase.equals(pair[0]) ? pair[1] : pair[0];
        mTvResult.setText(getString(R.string.fanyi_result_format, phrase, counterpart));
    }

    /**
     * Returns {chinese, third_lang} of the first sentence whose chinese or third_lang equals the
     * phrase, or null when there is none or data.db cannot be read.
     */
    private static String[] findSentence(Context context, String phrase) {
        String path = FileUtil.getDatabasePath(context) + "/data.db";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            cursor = db.query("LangItem", new String[]{"chinese", "third_lang"},
                    "type = ? AND (chinese = ? OR third_lang = ?)",
                    new String[]{"sentence", phrase, phrase}, null, null, "id", "1");
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1)};
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }
}
