package com.daltevex.high_d.filters

import org.mkui.component.CPComponent

/**
 * A range or list filter over one ordered column.
 */
interface OrdinalFilterComponent : CPComponent
