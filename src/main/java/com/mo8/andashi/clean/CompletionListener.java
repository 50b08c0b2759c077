/*
 * Single no-argument callback that CommandHandler invokes when command setup finishes.
 */
package com.mo8.andashi.clean;

public interface CompletionListener {
	void onComplete();
}
