/*
 * Keeps a login button enabled only while every given text view holds some non-whitespace text.
 * The constructor wraps each view in a field object that registers a text watcher. Every text
 * change calls back through one shared watcher, which re-checks all fields and sets the button
 * state. removeWatchers detaches these listeners again.
 */
package com.dalmenia.betdroid_lib.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class LoginUIHelper {
	
	private List<LoginEditTextField> dependentViews;
	private Button loginButton;
	/**
	 * Instance initializers run before the constructor body, so the shared watcher already exists
	 * when the constructor builds the field wrappers.
	 */
	private ILoginButtonStateWatcher watcher; {
		watcher = new ILoginButtonStateWatcher() {
			@Override
			public void onWidgetStateChanged() {
				LoginUIHelper.this.setLoginButtonState();
			}
		};
	}

	public LoginUIHelper(Button loginButton, TextView... views) {
		this.loginButton = loginButton;
		dependentViews = new ArrayList<>();

		for (TextView view : views) {
			dependentViews.add(new LoginEditTextField(view, watcher));
		}

		// Sets the initial state so the button matches any text already present before an edit;
		// with no views passed, the button ends up enabled.
		setLoginButtonState();
	}
	
	public interface ILoginButtonStateWatcher{
		void onWidgetStateChanged();
	}

	private void setLoginButtonState(){
		for (LoginEditTextField dependentView : dependentViews) {
			// Returns on the first empty field; for example "user" plus "   " disables the button,
			// because the second field strips to "".
			if (dependentView.isWidgetTextEmpty()) {
				setLoginButtonEnable(false);
				return;
			}
		}
		
		setLoginButtonEnable(true);
	}
	
	private void setLoginButtonEnable(boolean enable){
		loginButton.setEnabled(enable);
	}

	public void removeWatchers() {
		for(LoginEditTextField dependentView : dependentViews) {
			dependentView.removeWatcher();
		}
	}

	private class LoginEditTextField {
		private TextView widget;
		private TextWatcher widgetTextWatcher;
		
		public LoginEditTextField(TextView inputWidget, final ILoginButtonStateWatcher widgetStateWatcher) {
			this.widget = inputWidget;
			initWatcher(widgetStateWatcher);
		}
		
		private void initWatcher(final ILoginButtonStateWatcher widgetStateWatcher){
			widgetTextWatcher = new TextWatcher() {
				@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
				@Override
			public void afterTextChanged(Editable s) {
				widgetStateWatcher.onWidgetStateChanged();
			}
		};
		widget.addTextChangedListener(widgetTextWatcher);
		}
		
		
		private boolean isEmpty(String str){
			// The \s pattern removes spaces, tabs and line breaks anywhere in the text, so
			// whitespace-only input counts as empty.
			return StringHelper.isEmptyString(str.replaceAll("\\s", ""));
		}
		
		public boolean isWidgetTextEmpty(){
			return isEmpty(widget.getText().toString());
		}
		
		public void removeWatcher(){
			widget.removeTextChangedListener(widgetTextWatcher);
		}
	}

}
