package com.daltevex.high_d.tablelens

import com.daltevex.high_d.*
import org.junit.jupiter.api.Test
import org.mkui.component.label.CPLabel

class TableLensTest {
    @Test
    fun explore() {
        val t = factory().createTableLens()!!
        val root = layOut(t.nativeComponent, 300, 212)
        flushSwing()
        Thread.sleep(100); flushSwing()
        root.components.forEach { println("${it.javaClass.simpleName} ${it.bounds} ${it.isVisible} ${(it as? javax.swing.JLabel)?.text}") }
        val img = paint(root)
        for (y in 0 until 212 step 6) println(String.format("%3d ", y) + (0 until 300 step 3).joinToString("") { val c = img.getRGB(it, y); if (c == -1) "." else if (c ushr 24 == 0) " " else "#" })
        val m = t.model!!
        m.axisGroupModel.axisOrder!!.forEach { println("${it.name} ${m.getLocation(it)} ${it.minimum} ${it.maximum}") }
        println((0 until m.objectCount).map { m.getObject(it) })
    }
}
