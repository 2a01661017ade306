// Stand-in for the outside type com.daltevex.hierarchy.Hierarchy, written from this library's callers.
package com.daltevex.hierarchy

/** A tree of nodes; the root is at level 0. */
abstract class Hierarchy<N> {
    abstract val root: N

    abstract fun getChildren(node: N): List<N>

    abstract fun getParent(node: N): N?

    fun isRoot(node: N): Boolean = node == root

    fun getLevel(node: N): Int {
        var level = 0
        var parent = getParent(node)
        while (parent != null) {
            level++
            parent = getParent(parent)
        }
        return level
    }

    /** The deepest level. */
    val depth: Int
        get() = breadthFirstIterator().maxOf { getLevel(it) }

    /** The root first, then level by level. */
    fun breadthFirstIterator(): Iterable<N> {
        val nodes = mutableListOf(root)
        var i = 0
        while (i < nodes.size) nodes.addAll(getChildren(nodes[i++]))
        return nodes
    }

    @JvmName("breadthFirstIteratorTyped")
    @Suppress("UNCHECKED_CAST")
    fun <T : N, L : List<T>> breadthFirstIterator(): Iterable<T> = breadthFirstIterator() as Iterable<T>

    /** Post-order: every child comes before its parent. */
    fun depthFirstIterator(): Iterable<N> {
        val nodes = mutableListOf<N>()
        fun visit(node: N) {
            getChildren(node).forEach { visit(it) }
            nodes.add(node)
        }
        visit(root)
        return nodes
    }

    /** The leaves from left to right. */
    fun leavesIterator(): Iterable<N> = depthFirstIterator().filter { getChildren(it).isEmpty() }
}
