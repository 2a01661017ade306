/*
 * Clears all filters: resets the interval of every axis model in each axis group, walked breadth
 * first, then resets the subset data frame when one is present.
 */
package com.daltevex.high_d.command

import com.daltevex.common.command.Command
import com.daltevex.high_d.HighDFactory

class ResetFiltersCommand(private val highDFactory: HighDFactory<Int, String, Any>) : Command {

    override fun execute() {
        for (axisGroup in highDFactory.axisHierarchy!!.axisGroupHierarchy.breadthFirstIterator()) {
            for (axisModel in axisGroup.axisModels) {
                axisModel.interval.reset()
            }
        }
        highDFactory.subsetDataFrame?.reset()
    }
}
