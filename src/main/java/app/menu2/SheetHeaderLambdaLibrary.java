// Kept out of the build: library branches moved out of SheetHeaderLambda
        // 0 posts the hide message, 1 returns new state, 2 returns null, and any other kind does
        // nothing.
            case 1:
                /**
                 * Kind 1 makes a new RememberedState on every call.
                 */
                return new RememberedState();
            case 2:
                return null;
