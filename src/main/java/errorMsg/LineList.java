package errorMsg;

/** list of newline positions, newest first
  */

class LineList {
    int head;
    LineList tail;

    LineList(int h, LineList t) {head = h; tail = t;}
}
