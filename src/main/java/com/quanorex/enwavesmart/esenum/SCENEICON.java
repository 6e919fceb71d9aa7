/*
 * Maps each scene's display name to its background drawable and its numeric scene type. The static
 * lookups scan all values and compare names exactly and case-sensitively. They return -1 when
 * nothing matches, including for a null name.
 */
package com.quanorex.enwavesmart.esenum;

import com.quanorex.enwavesmart.R;

public enum SCENEICON {
  RGB("strobe", R.drawable.bg_strobe, 1),
  BREATH("smooth", R.drawable.bg_smooth, 3),
  FADE("fade", R.drawable.bg_fade, 2),
  FLASH("flash", R.drawable.bg_flash, 4),
  WEAK("weak", R.drawable.bg_wist_w, 6),
  STRONG("strong", R.drawable.bg_wist_s, 7),
  AUTO("automatic", R.drawable.bg_auto_qm, 9),
  TV("TV", R.drawable.bg_tv, 12),
  FIRE("camp fire", R.drawable.bg_fire, 13),
  RELAX("relax", R.drawable.bg_relax, 14),
  SUNSET("sunset", R.drawable.bg_sunset, 15),
  SUNLIGHT("sunlight", R.drawable.bg_sunlight, 16),
  PARTY("party", R.drawable.bg_party, 17),
  GRADIENT("gradient", R.drawable.bg_gradient, 18),
  FOREST("forest", R.drawable.bg_forest, 19),
  SEA("sea", R.drawable.bg_sea, 20),
  SLEEPING("sleeping", R.drawable.bg_sleeping, 21),
  NIGHTLIGHT("night light", R.drawable.bg_night, 22),
  WAKEUP("wake up", R.drawable.bg_wake, 23),
  WORKING("working", R.drawable.bg_working, 24),
  AUTO_LAC("cycle", R.drawable.bg_auto, 25),
  CHASE("chasing", R.drawable.bg_chase, 27),
  JUMP("jump", R.drawable.bg_jump, 28),
  METEOR("meteor", R.drawable.bg_meteor, 29);

  private String name;
  private int resId;
  /**
   * Type codes are not contiguous, so they cannot be derived from ordinal(); for example
   * getType("camp fire") returns 13.
   */
  private int type;

  SCENEICON(String name, int resId, int type) {
    this.name = name;
    this.resId = resId;
    this.type = type;
  }

  /**
   * Returns the display name, such as "strobe" for RGB, not the constant name that Enum.name()
   * gives.
   */
  public final String getName() {
    return name;
  }

  /**
   * getResId("Fade") returns -1 because the match is case-sensitive, and -1 is not a drawable id.
   */
  public final static int getResId(String name) {
    for (SCENEICON s : SCENEICON.values()) {
      if (s.getName().equals(name)) {
        return s.resId;
      }
    }
    return -1;
  }

  public final static int getType(String name) {
    for (SCENEICON s : SCENEICON.values()) {
      if (s.getName().equals(name)) {
        return s.type;
      }
    }
    return -1;
  }

}
