/*
 * Lists the store products, each tied to one SKU string and a subscription flag, and converts
 * between constants and SKU strings. The two toStringList overloads turn constants into SKU lists
 * in the order given, keeping duplicates, while parseSku does the reverse lookup.
 */
package com.dorlarix.dorlarix.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public enum PurchaseType {
  /**
   * Only these two entries are marked as subscriptions; every other constant passes false.
   */
  PremiumMonthlyOld("com.dorlarix.sales.premium.month", true),
  PremiumYearlyOld("com.dorlarix.sales.premium.year", true),
  PremiumMonthly("com.dorlarix.sales.expendable.premium.month", false),
  PremiumYearly("com.dorlarix.sales.expendable.premium.year", false),
  PromoteMeetupFive("com.dorlarix.sales.expendable.promote.five", false),
  PromoteMeetupTen("com.dorlarix.sales.expendable.promote.ten", false),
  PromoteMeetupTwentyFive("com.dorlarix.sales.expendable.promote.twentyfive", false),
  HighlightOne("com.dorlarix.sales.expendable.highlight.one", false),
  HighlightTwo("com.dorlarix.sales.expendable.highlight.two", false),
  HighlightFour("com.dorlarix.sales.expendable.highlight.four", false),
  PromoteMeetupOne("com.dorlarix.sales.expendable.promote.one", false);

  public final String Sku;
  public final boolean subscription;

  private PurchaseType(String sku, boolean subscription) {
    Sku = sku;
    this.subscription = subscription;
  }

  public final static List<String> toStringList(Collection<PurchaseType> collection) {
    List<String> retVal = new ArrayList<String>();
    for (PurchaseType type : collection) {
      retVal.add(type.Sku);
    }
    return retVal;
  }

  public final static List<String> toStringList(PurchaseType... collection) {
    List<String> retVal = new ArrayList<String>();
    for (PurchaseType type : collection) {
      retVal.add(type.Sku);
    }
    return retVal;
  }

  /**
   * Scans values() in declaration order and matches by exact, case-sensitive equals, so a null or
   * unlisted string falls through to the IllegalArgumentException.
   */
  public static PurchaseType parseSku(String string) {
    for (PurchaseType type : PurchaseType.values()) {
      if (type.Sku.equals(string)) {
        return type;
      }
    }

    throw new IllegalArgumentException("Unknown Sku");
  }
}
