// Stand-in for the unserved mindorks placeholderview library: marks the method called when a card is swiped in (to the right);
// SwipePlaceHolderView calls it by reflection.
package com.mindorks.placeholderview.annotations.swipe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwipeIn {
}
