/*
 * Contract for making banner holders through newHolder.
 */
package com.zenvirix.nanyangfreight.banner.holder;

public interface BannerHolderFactory<VH extends BannerHolder> {
    VH newHolder();
}
