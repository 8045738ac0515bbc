package com.cm.webos.meet.email;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class EmailSuggestDialog$7
implements TextWatcher
{
    public EmailSuggestDialog$7 (EmailSuggestDialog emailsuggestdialog, int ii)
    {
        owner = emailsuggestdialog;
        mode = ii;
    }
    
    @Override
    public final void afterTextChanged(Editable s)
    {
        if (mode == 1)
        {
            String text = owner.emailInput.getText().toString();
            if (!TextUtils.isEmpty(text) && text.lastIndexOf("@") == text.length() -1)
            {
                String as[] = text.split("@");
                if (as.length == 1)
                {
                    owner.emailInput.setText((new StringBuilder()).append(text).append("corp.example").toString());
                    owner.emailInput.setSelection(owner.emailInput.getText().toString().length());
                    return;
                }
            }
        }
    }
    
    @Override
    public final void beforeTextChanged(CharSequence seqence, int start, int count, int after)
    {
    }
    
    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final int mode;
    final EmailSuggestDialog owner;
}
