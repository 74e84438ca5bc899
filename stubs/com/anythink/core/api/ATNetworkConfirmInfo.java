// Stand-in for TopOn's ad SDK (no real ads): an ad network's download confirmation.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
