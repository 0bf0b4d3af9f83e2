/*
 * Prices game quantities in gems through piecewise linear tables, prices gems in cash, and gives
 * experience per level; all methods are static and share no state. The three gem converters return
 * 0 for non-positive input, find the table segment holding the value, and divide by whole-number
 * slopes, so their results come out truncated.
 */
package com.lorvivia.mapcoc;

public class Gems {

  /**
   * Seconds past one week keep following the last segment with no cap. Example: 2 hours is 7200 s,
   * and (7200-3600)/345 = 10, plus 20, gives 30.
   */
  public static long calcTimeToGems(int days, int hours, int minutes, int seconds) {
    double gems = 0;
    int[] times = { 60, 3600, 86400, 604800 };
    int[] prices = { 1, 20, 260, 1000 };
    long timeStart = seconds + minutes * 60L
        + hours * 3600L
        + days * 86400L;
    if (timeStart < 0 || timeStart == 0) {
      gems = 0;
    } else if (timeStart <= times[0]) {
      gems = 1;
    } else if (timeStart <= times[1]) {
      gems = (timeStart - times[0])
          / ((times[1] - times[0]) / (prices[1] - prices[0]))
          + prices[0];
      gems = Math.floor(gems);
    } else if (timeStart <= times[2]) {
      gems = (timeStart - times[1])
          / ((times[2] - times[1]) / (prices[2] - prices[1]))
          + prices[1];
      gems = Math.floor(gems);
    } else {
      gems = (timeStart - times[2])
          / ((times[3] - times[2]) / (prices[3] - prices[2]))
          + prices[2];
      gems = Math.floor(gems);
    }

    return Math.round(gems);
  }

  /**
   * Above 100, the loop picks the first bound at or above the amount, so 500 gives (500-100)/225 +
   * 1 = 2. Above 8,001,000 the amount splits into whole 8,001,000 blocks at 2466 gems each, plus
   * the remainder priced by recursion; a zero remainder adds 0.
   */
  public static double doCalcResourceToGems(long cpgResource) {
    double result = 0;
    int[] amountResource = { 100, 1000, 10000, 100000, 1000000, 10000000 };
    int[] costResouce = { 1, 5, 25, 125, 600, 3000 };
    if (cpgResource < 0 || cpgResource == 0) {
      result = 0;
    } else if (cpgResource > amountResource[0]) {
      for (int i = 1; i < 5; i++) {
        if (cpgResource <= amountResource[i]) {
          result = Math.round((cpgResource - amountResource[i - 1])
                  / ((amountResource[i] - amountResource[i - 1]) / (costResouce[i] - costResouce[i - 1]))
                  + costResouce[i - 1]);
          return result;
        }
      }
      if (cpgResource > 8001000) {
        return (doCalcResourceToGems(cpgResource % 8001000) + Math.floor(cpgResource / 8001000)
            * doCalcResourceToGems(8001000));
      }
      result = Math.round((cpgResource - amountResource[4])
          / ((amountResource[5] - amountResource[4]) / (costResouce[5] - costResouce[4]))
          + costResouce[4]);
    } else {
      result = costResouce[0];
    }
    return result;
  }

  /**
   * Same scheme on a table that starts at 1: 50 gives (50-10)/4 + 5 = 15. Amounts above 200,000
   * split into blocks worth 5735 gems each.
   */
  public static double doCalcDarkElixirToGems(long cpgDarkElixir) {
    double result = 0;
    int[] amountResource = { 1, 10, 100, 1000, 10000, 100000 };
    int[] costResouce = { 1, 5, 25, 125, 600, 3000 };
    if (cpgDarkElixir < 0 || cpgDarkElixir == 0) {
      result = 0;
    } else if (cpgDarkElixir > amountResource[0]) {
      for (int i = 1; i < 5; i++) {
        if (cpgDarkElixir <= amountResource[i]) {
          result = Math.round((cpgDarkElixir - amountResource[i - 1])
                  / ((amountResource[i] - amountResource[i - 1]) / (costResouce[i] - costResouce[i - 1]))
                  + costResouce[i - 1]);
          return result;
        }
      }
      if (cpgDarkElixir > 200000) {
        return (doCalcDarkElixirToGems(cpgDarkElixir % 200000) + Math.floor(cpgDarkElixir / 200000)
            * doCalcDarkElixirToGems(200000));
      }
      result = Math.round((cpgDarkElixir - amountResource[4])
          / ((amountResource[5] - amountResource[4]) / (costResouce[5] - costResouce[4]))
          + costResouce[4]);
    } else {
      result = costResouce[0];
    }

    return result;
  }


  /**
   * Greedy recursion: takes pack i when the gems exceed twice the next smaller pack's amount, else
   * the smallest pack, then prices the rest. 3000 exceeds 2400 but not 5000, so 19.99 plus f(500)
   * = 4.99, about 24.98.
   */
  public static double doCalcGemToCash(int gem) {
    double result = 0;
    double[] cost = { 4.99, 9.99, 19.99, 49.99, 99.99 };
    int[] amountGems = { 500, 1200, 2500, 6500, 14000 };
    if (gem <= 0) {
      return 0;
    }
    // Loop trough cost array from last to first position.
    for (int i = 4; i >= 0; i--) {
      if (i <= 0) {
        result = cost[0] + doCalcGemToCash(gem - amountGems[0]);
        break;
      } else if (gem > amountGems[i - 1] * 2) {
        result = cost[i] + doCalcGemToCash(gem - amountGems[i]);
        break;
      }
    }

    return result;
  }

  /**
   * level*(level-1) is always even, so halving is exact. Level 4 gives 300, the sum of
   * doExperience over levels 1 to 4 (0+50+100+150).
   */
  public static int doTotalExperience(int level) {
    int result = 0;

    if (level < 0 || level == 0) {
      result = 0;
    } else {
      result = level * (level - 1) / 2 * 50;
    }
    return result;
  }

  public static int doExperience(int level) {
    int result = 0;
    if (level < 0 || level == 0) {
      result = 0;
    } else {
      result = 50 * level - 50;
    }
    return result;
  }
}
