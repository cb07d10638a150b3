/*
 * Stand-in for the native game (libgame), which is not rebuilt: it receives each native call of
 * the Java layer (through the shadows beside it) and records it in order, name and arguments, as
 * the game would receive it, where the start prints it and tests read it.
 */
package nativegame;

import java.util.ArrayList;
import java.util.List;

public final class NativeGame {
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(name).append('(');
            for (int i = 0; i < args.length; i++) {
                if (i > 0) text.append(", ");
                text.append(args[i] instanceof byte[] ? ((byte[]) args[i]).length + " bytes" : String.valueOf(args[i]));
            }
            return text.append(')').toString();
        }
    }

    private static final List<Call> received = new ArrayList<>();

    private NativeGame() {
    }

    static synchronized void receive(String name, Object... args) {
        received.add(new Call(name, args));
    }

    public static synchronized List<Call> received() {
        return new ArrayList<>(received);
    }

    /** The calls received so far, each as name(arg, ...). */
    public static synchronized List<String> log() {
        List<String> log = new ArrayList<>();
        for (Call call : received) log.add(call.toString());
        return log;
    }

    public static synchronized void clear() {
        received.clear();
    }
}
