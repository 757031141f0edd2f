package com.zalteno.ccoocity.ui.commutil.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text box of the post editors. A "#topic#" put in front of the text by the topic tags is
 * kept whole: the cursor cannot go inside it (setHuatiLength gives its length, 0 for none).
 * With setIsNeedAddSpace(true) a space follows whatever is pasted, so a pasted link stays apart
 * from the text typed after it.
 */
public class MyEditText extends AppCompatEditText {

    private int huatiLength = 0;
    private boolean isNeedAddSpace = false;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHuatiLength(int huatiLength) {
        this.huatiLength = huatiLength;
    }

    public void setIsNeedAddSpace(boolean isNeedAddSpace) {
        this.isNeedAddSpace = isNeedAddSpace;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (huatiLength > 0 && text != null && text.length() >= huatiLength && selStart < huatiLength) {
            setSelection(huatiLength, Math.max(selEnd, huatiLength));
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if (isNeedAddSpace && (id == android.R.id.paste || id == android.R.id.pasteAsPlainText)) {
            Editable text = getText();
            if (text != null) {
                int index = getSelectionStart();
                text.insert(Math.max(index, 0), " ");
            }
        }
        return handled;
    }
}
