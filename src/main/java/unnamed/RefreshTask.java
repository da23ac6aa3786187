/*
 * Each time it fires, hands its splash screen to SplashScreen.advanceFrom.
 */
package unnamed;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
	private final SplashScreen owner;

	public RefreshTask(SplashScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		SplashScreen.advanceFrom(owner);
	}
}
