/*
 * Generates a random frame of 60 cars in which weight drives power, speed and economy. Then, on
 * the Swing event thread, it builds one factory over that frame and puts each view the factory
 * returns into its own titled grid cell. A button above the grid runs a filter-reset command
 * against that same factory.
 */
package com.daltevex.high_d.example

import com.daltevex.high_d.DefaultHighDFactory
import com.daltevex.high_d.command.ResetFiltersCommand
import org.mkui.colormap.ColorMapFactory
import org.mkui.component.CPComponent
import org.molap.dataframe.ArrayDataFrame
import java.awt.BorderLayout
import java.awt.GridLayout
import java.util.Random
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JPanel
import javax.swing.SwingUtilities

/** Builds a small frame of 60 cars, creates the factory over it and shows every view it creates in one window. */
fun main() {
    // The fixed seed gives the same 60 cars on every run.
    val random = Random(7)
    val n = 60
    val origins = arrayOf("Europe", "Japan", "USA")
    val origin = Array(n) { origins[random.nextInt(origins.size)] }
    // Weight is 800 to 1999, plus 400 for USA cars, so USA weights run from 1200 to 2399.
    val weight = Array(n) { 800.0 + random.nextInt(1200) + if (origin[it] == "USA") 400.0 else 0.0 }
    // Power is about a twelfth of the weight, with Gaussian noise of standard deviation 15,
    // rounded. For example, 1200 kg gives about 100.
    val power = Array(n) { Math.round(weight[it] / 12.0 + random.nextGaussian() * 15.0).toDouble() }
    val speed = Array(n) { Math.round(120.0 + power[it] * 0.6 + random.nextGaussian() * 8.0).toDouble() }
    // For example, a weight of 1100 gives 5 plus noise, rounded, then plus 2, so about 7.
    val economy = Array(n) { Math.round(weight[it] / 220.0 + random.nextGaussian()) + 2.0 }
    val frame = ArrayDataFrame("Weight" to weight, "Power" to power, "Speed" to speed, "Economy" to economy, "Origin" to origin)

    // The factory and every Swing component are created on the event thread.
    SwingUtilities.invokeLater {
        val factory = DefaultHighDFactory(ColorMapFactory(), frame)
        // The entries are nullable because each create method may return null.
        val views = listOf<Pair<String, CPComponent?>>(
                "Parallel coordinates" to factory.createParallelCoordinates(),
                "Parallel coordinates matrix" to factory.createParallelCoordinatesMatrix(),
                "Scatter plot" to factory.createScatterPlot(),
                "Scatter-plot matrix" to factory.createScatterPlotMatrix(),
                "Table lens" to factory.createTableLens(),
                "Distributions" to factory.createDistributions(),
                "Statistics" to factory.createStatistics(),
                "Table" to factory.createTable(),
                "Details" to factory.createDetails(),
                "Origin" to factory.createList("Origin"),
                "Filters" to factory.createFilters())
        // Three rows of four hold the 11 views, leaving the last cell empty.
        val grid = JPanel(GridLayout(3, 4, 4, 4))
        for ((title, view) in views) {
            val cell = JPanel(BorderLayout())
            cell.border = BorderFactory.createTitledBorder(title)
            // A null view still gets its titled cell, left empty.
            view?.let { cell.add(it.nativeComponent) }
            grid.add(cell)
        }
        val reset = JButton("Reset filters")
        // Each click builds a new command over the factory the views were created from.
        reset.addActionListener { ResetFiltersCommand(factory).execute() }
        val window = JFrame("high_d example")
        // Closing the window ends the whole program.
        window.defaultCloseOperation = JFrame.EXIT_ON_CLOSE
        window.add(reset, BorderLayout.NORTH)
        window.add(grid, BorderLayout.CENTER)
        window.setSize(1500, 1000)
        window.isVisible = true
    }
}
