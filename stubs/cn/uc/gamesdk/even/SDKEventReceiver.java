/* Stand-in for the UC game SDK (sign-in and billing): a plain stand-in written from its callers. */
package cn.uc.gamesdk.even;

/** Subclassed by the game; its @Subscribe methods receive the SDK's events. */
public abstract class SDKEventReceiver {
}
