/*
 * Maps ad formats to integer codes and to the format strings used in MoPub-style JSON.
 * valueOf(int) scans the constants in order and returns null for an unknown code such as 4, so
 * callers must check for null.
 */
package by.pellevan.med;

public enum AdType {
    Banner(1), Interstitial(2), Rewarded(3);

    private final int _value;
    AdType(int value) {
        this._value = value;
    }
    public int getValue() {
        return _value;
    }

    public static AdType valueOf(int value) {
        for (AdType adType : AdType.values()) {
            if(adType._value == value) {
                return adType;
            }
        }
        return null;
    }

    private static final String moPubBanner = "banner";
    private static final String moPubInterstitial = "full";
    private static final String moPubRewarded = "rewarded_video";

    public String toMoPubString() {
        switch (this) {
            case Banner:
                return moPubBanner;
            case Interstitial:
                return moPubInterstitial;
            case Rewarded:
                return moPubRewarded;
        }
        // Unreachable for the three constants, but the compiler needs a return after the switch.
        return "unknown";
    }
}
