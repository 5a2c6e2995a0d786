// Stand-in for ButterKnife 7's @Bind field annotation: ButterKnife 8.8.1 (on the class path) no
// longer has it, and the 7.x jar clashes with 8.8.1. Inert: the checked-in *_ViewBinding classes
// do the binding at run time; the ids here only have to be R constants.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    /** View ID(s) to which the field will be bound. */
    int[] value();
}
