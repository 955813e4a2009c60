// Stand-in for Facebook Audience Network (Ad): what every ad object is, handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
