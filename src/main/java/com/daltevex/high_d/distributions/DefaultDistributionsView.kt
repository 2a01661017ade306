/*
 * Wraps a DefaultDistributionsComponent built over this view and hands it all the work. The
 * component's canvas is the native component, refresh schedules an update on it, and each hit test
 * asks it directly. Mouse listeners are added to and removed from that same canvas, so they get
 * events in canvas coordinates.
 */
package com.daltevex.high_d.distributions

import com.daltevex.license.LicenseModel
import org.mkui.canvas.CPCanvas
import org.mkui.canvas.MouseListener
import org.mkui.canvas.MouseMotionListener
import org.mkui.geom.Rectangle2D
import org.molap.subset.DistributionDimension

/**
 * View whose component is the histogram canvas; hit tests and mouse listeners go to that canvas.
 */
class DefaultDistributionsView<Row, Column, Value, Bin> : AbstractDistributionsView<Row, Column, Value, Bin>() {
    private var licenseModel: LicenseModel? = null

    /**
     * Built over this view; it draws the histograms and answers the hit tests for it.
     */
    override val distributionsComponent: DefaultDistributionsComponent<Row, Column, Value, Bin> = DefaultDistributionsComponent(this)

    override val nativeComponent: CPCanvas
        get() = distributionsComponent.nativeComponent

    /**
     * Restarts the component's timer and refreshes the canvas rather than redrawing at once.
     */
    override fun refresh() {
        distributionsComponent.scheduleUpdate()
    }

    override fun getClosestDistribution(x: Int, y: Int): DistributionDimension<Row, Value, Bin>? = distributionsComponent.getClosestDistribution(x, y)

    override fun getClosestBin(x: Int, y: Int): Bin? = distributionsComponent.getClosestBin(x, y)

    /**
     * A null rectangle gives null, not an empty list, and the component is not asked.
     */
    override fun getBins(rect: Rectangle2D?): List<Bin>? = rect?.let { distributionsComponent.getBins(it) }

    override fun getClosestRow(x: Int, y: Int): Row? = distributionsComponent.getClosestRow(x, y)

    override fun setLicenseModel(licenseModel: LicenseModel?) {
        this.licenseModel = licenseModel
    }

    override fun addMouseListener(l: MouseListener) = nativeComponent.addMouseListener(l)

    override fun removeMouseListener(l: MouseListener) = nativeComponent.removeMouseListener(l)

    override fun addMouseMotionListener(l: MouseMotionListener) = nativeComponent.addMouseMotionListener(l)

    override fun removeMouseMotionListener(l: MouseMotionListener) = nativeComponent.removeMouseMotionListener(l)
}
