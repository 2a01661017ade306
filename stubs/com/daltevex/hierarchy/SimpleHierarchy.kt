// Stand-in for the outside type com.daltevex.hierarchy.SimpleHierarchy, written from this library's callers.
package com.daltevex.hierarchy

class SimpleHierarchy<N>(override val root: N) : Hierarchy<N>() {
    private val children = HashMap<N, MutableList<N>>()
    private val parents = HashMap<N, N>()

    override fun getChildren(node: N): List<N> = children[node]?.toList() ?: emptyList()

    override fun getParent(node: N): N? = parents[node]

    fun add(parent: N, child: N) {
        children.getOrPut(parent) { mutableListOf() }.add(child)
        parents[child] = parent
    }
}
