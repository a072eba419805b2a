// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of ContentLambda.kt (blocks of lines 24-29 of the first commit).

    constructor(item: TopicItem, item1: Function<*>, changed: Int, kind: Int) {
        this.item = item
        this.item2 = item1
        this.kind = kind
    }

