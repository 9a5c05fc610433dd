/*
 * An EditText that undoes any insert of two or more chars holding a char that isEmojiCharacter
 * rejects; it then shows a toast and moves the cursor to the end. beforeTextChanged saves the text
 * as it was before each edit, and onTextChanged checks only the inserted span and puts the saved
 * text back. The resetText flag stops the restoring setText from being checked or saved again.
 */
package com.gartebex.app.common.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.gartebex.app.common.util.Notify;

public class NoEmojiEditText extends AppCompatEditText {

    private Context mContext;
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public NoEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When resetText is set, this call comes from the restoring setText, so it is
                // skipped and the flag is cleared; the next user edit is then checked.
                if (!resetText) {
                    // Single-char inserts are never checked, so one rejected char typed on its own
                    // is kept.
                    if (count >= 2) {
                        //表情符号的字符长度最短为2
                        if (start + count > s.length()) {
                            return;
                        }
                        // Only the inserted span is tested: pasting "ab" at offset 3 gives start 3
                        // and count 2, so the check covers positions 3 and 4.
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Notify.toast(mContext, "不支持输入Emoji表情符号");
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            CharSequence text = getText();
                            // This puts the cursor at the end of the restored text rather than
                            // where it was.
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing is saved during a reset, so inputAfterText keeps the text from before
                // the rejected edit.
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that fails isEmojiCharacter; an empty string returns
        // false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Works on single UTF-16 chars. It returns false for a char in 0xD800–0xDFFF (each half of
        // a surrogate pair), for 0xFFFE and 0xFFFF, and for a control char below 0x20 other than
        // NUL, tab, line feed and carriage return. So any character above 0xFFFF, stored as two
        // surrogate chars, is reported by containsEmoji.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
