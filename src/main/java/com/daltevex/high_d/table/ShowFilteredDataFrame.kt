package com.daltevex.high_d.table

import com.daltevex.common.properties.MutableProperty
import com.daltevex.common.properties.PropertyEvent
import com.daltevex.common.properties.PropertyListener
import org.molap.dataframe.DataFrame
import org.molap.dataframe.ReMappedDataFrame

/**
 * A [DataFrame] that can hide filtered rows on the fly.
 *
 * @param <R> the reference type of a row
 * @param <C> the reference type of a column
 * @param <V> the value type of a cell
 *
 */
class ShowFilteredDataFrame<R, C, V>(
        /**
         * DataFrame only with unfiltered data.
         */
        val filteredDataFrame: DataFrame<R, C, V>,

        /**
         * DataFrame with all data.
         */
        val completeDataFrame: DataFrame<R, C, V>,

        /**
         * Property to show filtered data or not.
         */
        showFiltered: MutableProperty<Boolean>,
) : ReMappedDataFrame<R, C, V>(if (showFiltered.value) completeDataFrame else filteredDataFrame, null) {

    /**
     * Stays null only until the init block runs, which is why later reads use a non-null
     * assertion.
     */
    private var showFiltered: MutableProperty<Boolean>? = null

    val propertyListener: PropertyListener<Boolean> = object: PropertyListener<Boolean>{
        override fun propertyChanged(event: PropertyEvent<Boolean>) {
            updateDataset()
        }
    }

    init {
        setShowFiltered(showFiltered)
    }

    /**
     * @param showFiltered set if filtered data should be shown or not
     */
    fun setShowFiltered(showFiltered: MutableProperty<Boolean>) {
        // Detaches from the previous property so that an old toggle can no longer switch this
        // frame's source.
        if (this.showFiltered != null) {
            this.showFiltered!!.removePropertyListener(propertyListener)
        }

        this.showFiltered = showFiltered
        showFiltered.addPropertyListener(propertyListener)

        // Applies the new value at once, because adding a listener does not fire it for the
        // current value.
        updateDataset()
    }

    private fun updateDataset() {
        // True selects the complete frame including filtered rows; false selects only the
        // unfiltered rows.
        setDataFrame(if (showFiltered!!.value) completeDataFrame else filteredDataFrame)
    }

    fun getShowFiltered(): MutableProperty<Boolean>? {
        return showFiltered
    }
}
