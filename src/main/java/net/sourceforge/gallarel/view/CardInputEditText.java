/*
 * Reformats the text of this clearable field into groups of four characters separated by single
 * spaces while the user types, deletes or pastes. One TextWatcher rebuilds the whole string from
 * its space-free form when an edit lands before the end or the length reaches a multiple of five,
 * then places the caret. getTextWithoutSpace gives the value back without the spaces.
 */
package net.sourceforge.gallarel.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 过滤输入卡号等号码
 * 
 */
public class CardInputEditText extends ClearEditText {
    public CardInputEditText(Context context) {
        this(context, null);
    }

    public CardInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(watcher);
    }

    public CardInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addTextChangedListener(watcher);
    }

    /**
     * Field initializers run after the super constructor returns and before the rest of each
     * constructor body, so watcher is already set when the constructors register it.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null != s) {
                // Example: typing the fifth digit of "12345" at the end gives start 4 and count 1
                // with length 5, so isMiddle is false, isNeedSpace is true and the text becomes
                // "1234 5".
                boolean isMiddle = (start + count < s.length()) ? true : false;
                boolean isNeedSpace = (!isMiddle && s.length() > 0 && s.length() % 5 == 0) ? true : false;
                if (isMiddle || isNeedSpace) {
                    String newStr = s.toString().replace(" ", "");
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < newStr.length(); i += 4) {
                        if (i > 0) {
                            sb.append(" ");
                        }
                        if (i + 4 <= newStr.length()) {
                            sb.append(newStr.substring(i, i + 4));
                        } else {
                            sb.append(newStr.substring(i, newStr.length()));
                        }
                    }
                    // The listener is detached around setText so that the rewrite does not
                    // re-enter this method.
                    removeTextChangedListener(watcher);
                    setText(sb);
                    // Edits at the end and pastes of more than one character put the caret at the
                    // end; single-character edits in the middle keep it beside the edit.
                    if (!isMiddle || count > 1) {
                        setSelection(sb.length());
                    } else {
                        if (isMiddle) {
                            if (count == 0) {
                                if ((start - before + 1) % 5 == 0) {
                                    setSelection((start - before) > 0 ? start - before : 0);
                                } else {
                                    setSelection(Math.max(0, ((start - before + 1) > sb.length()) ? sb.length() : start - before + 1));
                                }
                            } else {
                                // Example: inserting one digit just before the space of "1234
                                // 5678" gives start 4, count 1 and before 0; 5 % 5 is 0, so the
                                // caret goes to 6, past the shifted space.
                                if ((start - before + count) % 5 == 0) {
                                    setSelection(Math.max(0, (start + count - before + 1) < sb.length() ? start + count - before + 1 : sb.length()));
                                } else {
                                    setSelection(Math.max(0, start + count - before));
                                }
                            }
                        }
                    }
                    addTextChangedListener(watcher);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public String getTextWithoutSpace() {
        return super.getText().toString().replace(" ", "");
    }
}
