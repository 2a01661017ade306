/*
 * Platform component exposing a nullable, replaceable model, view and controller.
 */
package com.daltevex.high_d.som

import org.mkui.component.CPComponent

public interface SOM<Row, Column> : CPComponent  {

    var model: SOMModel<Row, Column>?
    var view: SOMView<Row, Column>?
    var controller: SOMController<Row, Column>?

}
