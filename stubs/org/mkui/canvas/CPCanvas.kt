// Stand-in for org.mkui.canvas.CPCanvas, written from this library's callers.
package org.mkui.canvas

import org.mkui.component.CPInteractiveComponent
import org.mkui.geom.Rectangle
import org.mkui.graphics.IDrawing
import org.mkui.graphics.IDrawingListener
import org.mkui.graphics.pressure.Pressure
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.KeyAdapter
import java.awt.event.MouseAdapter
import java.awt.image.BufferedImage
import java.awt.image.DataBufferInt
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * A focusable Swing component that paints its layers in the order they were added, the first lowest.
 * Density, averaging and buffered layers are drawn into images kept until their drawing reports a change,
 * the size changes or [refresh] is called; plain layers are drawn at every paint. Inactive drawings are skipped.
 */
class CPCanvas : JComponent(), CPInteractiveComponent {
    private val layers = CopyOnWriteArrayList<Layer>()
    private val canvasListeners = CopyOnWriteArrayList<CanvasListener>()
    private val mouseListeners = CopyOnWriteArrayList<MouseListener>()
    private val mouseMotionListeners = CopyOnWriteArrayList<MouseMotionListener>()
    private val mouseWheelListeners = CopyOnWriteArrayList<MouseWheelListener>()
    private val keyListeners = CopyOnWriteArrayList<KeyListener>()

    override val nativeComponent: JComponent
        get() = this

    private open inner class Layer(val drawing: IDrawing) : IDrawingListener {
        @Volatile
        var dirty = true

        override fun iDrawingChanged(drawing: IDrawing) {
            dirty = true
            redraw()
        }

        open fun paint(g: Graphics2D, w: Int, h: Int) {
            drawing.draw(Java2DGraphics(g), null, w.toDouble(), h.toDouble(), Rectangle(0, 0, w, h))
        }
    }

    private abstract inner class CachedLayer(drawing: IDrawing) : Layer(drawing) {
        private var image: BufferedImage? = null

        override fun paint(g: Graphics2D, w: Int, h: Int) {
            var img = image
            if (dirty || img == null || img.width != w || img.height != h) {
                dirty = false
                img = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
                render(img)
                image = img
            }
            g.drawImage(img, 0, 0, null)
        }

        abstract fun render(img: BufferedImage)

        /** Draws the drawing into a hit counter and colours each hit pixel with [colorOf](index). */
        fun renderCounted(img: BufferedImage, keepColors: Boolean, colorOf: HitCountGraphics.(Int) -> Int) {
            val counter = HitCountGraphics(img.width, img.height, keepColors)
            drawing.draw(counter, null, img.width.toDouble(), img.height.toDouble(), Rectangle(0, 0, img.width, img.height))
            val pixels = (img.raster.dataBuffer as DataBufferInt).data
            for (i in pixels.indices) if (counter.count[i] > 0) pixels[i] = counter.colorOf(i)
        }
    }

    private inner class BufferedLayer(drawing: IDrawing) : CachedLayer(drawing) {
        override fun render(img: BufferedImage) {
            val g = img.createGraphics()
            drawing.draw(Java2DGraphics(g), null, img.width.toDouble(), img.height.toDouble(), Rectangle(0, 0, img.width, img.height))
            g.dispose()
        }
    }

    /** Counts the hits per pixel and colours them through the pressure and the palette. */
    private inner class DensityLayer(private val rendering: Rendering, drawing: IDrawing, private val pressure: Pressure,
                                     private val palette: PaletteProvider) : CachedLayer(drawing) {
        override fun render(img: BufferedImage) {
            val colors = palette.getPalette()
            if (rendering == Rendering.AlphaBlended) {
                val base = colors.getColor(1.0)
                renderCounted(img, false) { i ->
                    val alpha = (base.alpha * (1.0 - 0.5.pow(count[i]))).roundToInt()
                    Color(base.red, base.green, base.blue, alpha).rgb
                }
            } else {
                var max = Double.NaN
                renderCounted(img, false) { i ->
                    if (max.isNaN()) max = pressure.transform(count.max().toDouble())
                    colors.getColor(if (max > 0) pressure.transform(count[i].toDouble()) / max else 1.0).rgb
                }
            }
        }
    }

    /** Paints each pixel in the average colour of the marks covering it. */
    private inner class AveragingLayer(drawing: IDrawing) : CachedLayer(drawing) {
        override fun render(img: BufferedImage) = renderCounted(img, true) { i ->
            val n = count[i]
            val s = sums!!
            Color(s[0][i] / n, s[1][i] / n, s[2][i] / n, s[3][i] / n).rgb
        }
    }

    init {
        isFocusable = true
        isOpaque = true
        background = Color.WHITE
        preferredSize = Dimension(400, 300)
        val mouse = object : MouseAdapter() {
            override fun mouseClicked(e: java.awt.event.MouseEvent) = mouseListeners.forEach { it.mouseClicked(MouseEvent(e)) }
            override fun mousePressed(e: java.awt.event.MouseEvent) {
                requestFocusInWindow()
                mouseListeners.forEach { it.mousePressed(MouseEvent(e)) }
            }
            override fun mouseReleased(e: java.awt.event.MouseEvent) = mouseListeners.forEach { it.mouseReleased(MouseEvent(e)) }
            override fun mouseEntered(e: java.awt.event.MouseEvent) = mouseListeners.forEach { it.mouseEntered(MouseEvent(e)) }
            override fun mouseExited(e: java.awt.event.MouseEvent) = mouseListeners.forEach { it.mouseExited(MouseEvent(e)) }
            override fun mouseDragged(e: java.awt.event.MouseEvent) = mouseMotionListeners.forEach { it.mouseDragged(MouseEvent(e)) }
            override fun mouseMoved(e: java.awt.event.MouseEvent) = mouseMotionListeners.forEach { it.mouseMoved(MouseEvent(e)) }
            override fun mouseWheelMoved(e: java.awt.event.MouseWheelEvent) = mouseWheelListeners.forEach { it.mouseWheelMoved(MouseWheelEvent(e)) }
        }
        addMouseListener(mouse)
        addMouseMotionListener(mouse)
        addMouseWheelListener(mouse)
        addKeyListener(object : KeyAdapter() {
            override fun keyTyped(e: java.awt.event.KeyEvent) = keyListeners.forEach { it.keyTyped(KeyEvent(e)) }
            override fun keyPressed(e: java.awt.event.KeyEvent) = keyListeners.forEach { it.keyPressed(KeyEvent(e)) }
            override fun keyReleased(e: java.awt.event.KeyEvent) = keyListeners.forEach { it.keyReleased(KeyEvent(e)) }
        })
    }

    private fun addToLayers(layer: Layer) {
        layer.drawing.addIDrawingListener(layer)
        layers.add(layer)
        redraw()
    }

    fun addLayer(drawing: IDrawing) = addToLayers(Layer(drawing))

    fun addBufferedLayer(drawing: IDrawing) = addToLayers(BufferedLayer(drawing))

    fun addDensityLayer(rendering: Rendering, drawing: IDrawing, pressure: Pressure, palette: PaletteProvider) =
        addToLayers(DensityLayer(rendering, drawing, pressure, palette))

    /** Overlapping marks are averaged; [rendering] does not change that. */
    fun addAveragingLayer(rendering: Rendering, drawing: IDrawing) = addToLayers(AveragingLayer(drawing))

    fun removeAllLayers() {
        for (layer in layers) layer.drawing.removeIDrawingListener(layer)
        layers.clear()
        redraw()
    }

    /** Draws every layer again, then repaints; any thread. */
    fun refresh() {
        for (layer in layers) layer.dirty = true
        redraw()
    }

    /** Repaints on the Swing thread, drawing again only the layers that changed; any thread. */
    fun redraw() {
        SwingUtilities.invokeLater { repaint() }
    }

    override fun paintComponent(g: Graphics) {
        g.color = background
        g.fillRect(0, 0, width, height)
        if (width <= 0 || height <= 0) return
        for (layer in layers) {
            if (layer.drawing.isActive) {
                val g2 = g.create() as Graphics2D
                layer.paint(g2, width, height)
                g2.dispose()
            }
        }
    }

    /** Tells the canvas listeners at once, on the calling thread, when the size changes. */
    override fun setBounds(x: Int, y: Int, width: Int, height: Int) {
        val resized = width != this.width || height != this.height
        super.setBounds(x, y, width, height)
        if (resized) for (l in canvasListeners) l.sizeChange(width, height)
    }

    fun addCanvasListener(l: CanvasListener) {
        canvasListeners.add(l)
    }

    override fun addMouseListener(l: MouseListener) {
        mouseListeners.add(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        mouseListeners.remove(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.add(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners.remove(l)
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        mouseWheelListeners.add(l)
    }

    fun removeMouseWheelListener(l: MouseWheelListener) {
        mouseWheelListeners.remove(l)
    }

    fun addKeyListener(l: KeyListener) {
        keyListeners.add(l)
    }

    fun removeKeyListener(l: KeyListener) {
        keyListeners.remove(l)
    }
}
